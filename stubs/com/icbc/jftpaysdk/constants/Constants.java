/*
 * Stand-in for the bank pay SDK's server addresses, which the checkout sets from the order.
 */
package com.icbc.jftpaysdk.constants;

public class Constants {
    public static String PAY_LIST_IP = "";
    public static String Start_B2C_IP = "";
    public static String Start_B2C_WALLET = "";
}
