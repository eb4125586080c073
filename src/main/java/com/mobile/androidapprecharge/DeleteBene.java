package com.mobile.androidapprecharge;

/**
 * Named only by GridViewAdapter2 in code that never starts it; the least that compiles, as the
 * money-transfer screen that handles beneficiaries.
 */
public class DeleteBene extends SendMoney {
}
