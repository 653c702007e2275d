/*
 * Declares a class with no members and no supertype.
 */
package com.rensavia.org.park.parkcoupon.adapter;

public class ParkcouponExpiredAdapter {
}
