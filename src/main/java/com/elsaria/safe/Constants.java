package com.elsaria.safe;

public class Constants {

    /**
     * The legacy RSA private key (PKCS#8, PEM or raw Base64) of sign-key v1. While it is empty,
     * only the keys of SignV2RsaKeys are tried.
     */
    public static final String privateKey = "";
}
