/*
 * Type of PayUtils.signCallBack, a callback slot for signing results.
 */
package com.icbc.ndf.jft.utils;

public interface SignResultCallBack {
}
