/*
 * A type with no fields, so it carries no data.
 */
package com.fenvira.chat.bean;

public class ChargeBean {
}
