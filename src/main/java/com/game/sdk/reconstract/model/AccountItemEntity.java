/*
 * Plain holder of the name and num strings shown by one account list row.
 */
package com.game.sdk.reconstract.model;

public class AccountItemEntity {
    public String name;
    public String num;
}
