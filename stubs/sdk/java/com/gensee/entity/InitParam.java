// Stand-in for the Gensee live/VOD SDK: what a player or site needs to open a room or a replay.
package com.gensee.entity;

import com.gensee.common.ServiceType;

public class InitParam {
    private String domain, liveId, loginAccount, loginPwd, nickName, joinPwd, vodPwd;
    private ServiceType serviceType;

    public void setDomain(String domain) { this.domain = domain; }
    public void setLiveId(String liveId) { this.liveId = liveId; }
    public void setLoginAccount(String loginAccount) { this.loginAccount = loginAccount; }
    public void setLoginPwd(String loginPwd) { this.loginPwd = loginPwd; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public void setJoinPwd(String joinPwd) { this.joinPwd = joinPwd; }
    public void setVodPwd(String vodPwd) { this.vodPwd = vodPwd; }
    public void setServiceType(ServiceType serviceType) { this.serviceType = serviceType; }

    public String getDomain() { return domain; }
    public String getLiveId() { return liveId; }
    public String getNickName() { return nickName; }
    public ServiceType getServiceType() { return serviceType; }

    /** 域名、编号和站点类型齐全才能打开 */
    public boolean isComplete() {
        return domain != null && domain.length() > 0 && liveId != null && liveId.length() > 0 && serviceType != null;
    }
}
