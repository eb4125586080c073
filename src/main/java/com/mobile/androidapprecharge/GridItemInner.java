package com.mobile.androidapprecharge;

/**
 * One plan inside a plan group.
 */
public class GridItemInner {
}
