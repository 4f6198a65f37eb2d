/*
 * Stand-in for the bank pay SDK's request to WeChat pay or Alipay: the fields the checkout sets.
 */
package com.icbc.jftpaysdk.model;

public class ThirdPayReq {
    private String interfaceName;
    private String interfaceVersion;
    private String tranData;
    private String merSignMsg;
    private String merCert;
    private String clientType;
    private String merSignAlg;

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

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setMerSignAlg(String merSignAlg) {
        this.merSignAlg = merSignAlg;
    }

    @Override
    public String toString() {
        return "ThirdPayReq{interfaceName=" + interfaceName + ", interfaceVersion=" + interfaceVersion + ", tranData=" + tranData
                + ", merSignMsg=" + merSignMsg + ", merCert=" + merCert + ", clientType=" + clientType + ", merSignAlg=" + merSignAlg + "}";
    }
}
