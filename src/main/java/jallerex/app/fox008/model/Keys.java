/*
 * Holds four static final strings in a final class: partner and seller identifiers, a private key
 * and a public key; as compile-time constants they are inlined into calling code.
 */
package jallerex.app.fox008.model;

public final class Keys {

    // 合作身份者id
    public static final String DEFAULT_PARTNER = "YOUR_PARTNER_ID";

    // 商户收款账号
    public static final String DEFAULT_SELLER = "YOUR_SELLER_ID";

    // 商户私钥
    public static final String PRIVATE = "YOUR_PRIVATE_KEY";


    // 支付宝公钥
    public static final String PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB";


}
