package com.tormemex.sharepower.bean;

/**
 * The reply of wallet/myWallet as the wallet screen shows it.
 */
public class MyWalletBean {
    private String balance = "";

    public String getBalance() {
        return balance;
    }
}
