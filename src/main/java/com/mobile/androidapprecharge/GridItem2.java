package com.mobile.androidapprecharge;

/**
 * One transaction row of the recharge history, search and complaint lists: the fields of
 * GridItem13 plus the user, the complaint (dispute) details and the API that served it.
 */
public class GridItem2 extends GridItem13 {
    private String user, disputeType, disputeDate, solvedDate, API, complainStatus, complainMsg, complainReply;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getDisputeType() {
        return disputeType;
    }

    public void setDisputeType(String disputeType) {
        this.disputeType = disputeType;
    }

    public String getDisputeDate() {
        return disputeDate;
    }

    public void setDisputeDate(String disputeDate) {
        this.disputeDate = disputeDate;
    }

    public String getSolvedDate() {
        return solvedDate;
    }

    public void setSolvedDate(String solvedDate) {
        this.solvedDate = solvedDate;
    }

    public String getAPI() {
        return API;
    }

    public void setAPI(String API) {
        this.API = API;
    }

    public void setComplainStatus(String complainStatus) {
        this.complainStatus = complainStatus;
    }

    public void setComplainMsg(String complainMsg) {
        this.complainMsg = complainMsg;
    }

    public void setComplainReply(String complainReply) {
        this.complainReply = complainReply;
    }
}
