/*
 * A model type with no fields, used as the coupon lists' item type.
 */
package com.rensavia.org.park.parkcoupon.model;

public class ParkcouponModel{
}
