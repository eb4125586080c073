package com.mobile.androidapprecharge;

/** Named only by code that never runs (MoreFragment); Bankdetails does this job. */
public class BankDetalisList extends Bankdetails {
}
