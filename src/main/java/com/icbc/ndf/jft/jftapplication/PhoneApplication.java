/*
 * State shared by the checkout screens: the pay method that is selected or being paid.
 */
package com.icbc.ndf.jft.jftapplication;

public class PhoneApplication {
    private static PhoneApplication instance;
    public String payMethod;

    public static synchronized PhoneApplication getInstance() {
        if (instance == null) {
            instance = new PhoneApplication();
        }
        return instance;
    }
}
