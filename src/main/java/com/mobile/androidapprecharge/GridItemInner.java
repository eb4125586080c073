package com.mobile.androidapprecharge;

/**
 * The nested row of an expandable GridItem (GridItem.setGridItemInners); nothing fills one.
 */
public class GridItemInner {
}
