/*
 * Holds one UPI app choice: its display name and an image value, both strings with a getter and
 * setter.
 */
package com.mobile.androidapprecharge;

/**
 * One UPI app of the payment choice.
 */
public class GridItemUpi {

    private String name, image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
