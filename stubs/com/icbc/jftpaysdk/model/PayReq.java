/*
 * Stand-in for the bank pay SDK's request to the bank app: the fields the checkout sets.
 */
package com.icbc.jftpaysdk.model;

public class PayReq {
    private String interfaceName;
    private String interfaceVersion;
    private String tranData;
    private String merSignMsg;
    private String merCert;
    private String merSignAlg;
    private String ca;
    private String notify;
    private String bizContent;

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public void setInterfaceVersion(String interfaceVersion) {
        this.interfaceVersion = interfaceVersion;
    }

    public void setTranData(String tranData) {
        this.tranData = tranData;
    }

    public void setMerSignMsg(String merSignMsg) {
        this.merSignMsg = merSignMsg;
    }

    public void setMerCert(String merCert) {
        this.merCert = merCert;
    }

    public void setMerSignAlg(String merSignAlg) {
        this.merSignAlg = merSignAlg;
    }

    public void setCa(String ca) {
        this.ca = ca;
    }

    public void setNotify(String notify) {
        this.notify = notify;
    }

    public void setBizContent(String bizContent) {
        this.bizContent = bizContent;
    }

    @Override
    public String toString() {
        return "PayReq{interfaceName=" + interfaceName + ", interfaceVersion=" + interfaceVersion + ", tranData=" + tranData
                + ", merSignMsg=" + merSignMsg + ", merCert=" + merCert + ", merSignAlg=" + merSignAlg + ", ca=" + ca
                + ", notify=" + notify + ", bizContent=" + bizContent + "}";
    }
}
