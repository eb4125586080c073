/*
 * A mutable holder for one row of list data, filled through setters and read through getters with
 * no checks or conversion. It carries operator, plan, charge, amount and user fields. It also has
 * five API slots, each with a matching id, a nested list of GridItemInner and a collapse flag.
 * Every String field starts as null, the two int fields start at 0 and isCollapsed starts false
 * until a setter runs.
 */
package com.mobile.androidapprecharge;

import java.util.List;

public class GridItem {
    /**
     * This holds the list reference passed to setGridItemInners. The getter returns that same
     * reference, so changes to the list made by a caller show through this item.
     */
    private List<GridItemInner> gridItemInners;
    /**
     * Value, Data, Charge, Price, Profit and the other amount-like fields are kept as raw strings.
     * Callers must parse them before doing any arithmetic.
     */
    private String Value;
    private String Name;
    private String Data;
    private String Charge;
    private String Desc;
    private String Id;
    private String TranType;
    private String Profit;
    private String Price;
    private String API1;

    /**
     * Each API slot n (1 to 5) pairs a getAPIn/setAPIn value with a getAPInId/setAPInId id. The
     * pairs are separate fields, so setting one never changes its partner or another slot.
     */
    public String getAPI3() {
        return API3;
    }

    public void setAPI3(String API3) {
        this.API3 = API3;
    }

    public String getAPI4() {
        return API4;
    }

    public void setAPI4(String API4) {
        this.API4 = API4;
    }

    public String getAPI5() {
        return API5;
    }

    public void setAPI5(String API5) {
        this.API5 = API5;
    }

    private String API2;
    private String API3;
    private String API4;
    private String API5;

    public String getAPI3Id() {
        return API3Id;
    }

    public void setAPI3Id(String API3Id) {
        this.API3Id = API3Id;
    }

    public String getAPI4Id() {
        return API4Id;
    }

    public void setAPI4Id(String API4Id) {
        this.API4Id = API4Id;
    }

    public String getAPI5Id() {
        return API5Id;
    }

    public void setAPI5Id(String API5Id) {
        this.API5Id = API5Id;
    }

    private String API3Id;
    private String API4Id;
    private String API5Id;
    private String API2Id;
    private String API1Id;
    /**
     * This flag is only stored here. Whatever reads it decides how the row expands or collapses.
     */
    private boolean isCollapsed;
    /**
     * type2, amount2 and date2 are a second, independent set of type, amount and date values. They
     * do not mirror amount or Charge.
     */
    private String type2, amount2, date2;
    private String amount, Charge2, deactive, OperatorId, Service, OperatorCode, users;
    private String opcode;

    public String getUserType() {
        return UserType;
    }

    /**
     * The parameter is lower-case userType, but the assignment targets the field UserType, so no
     * this. prefix is needed.
     */
    public void setUserType(String userType) {
        UserType = userType;
    }

    private String UserType;

    public String getAPI1Id() {
        return API1Id;
    }

    public void setAPI1Id(String API1Id) {
        this.API1Id = API1Id;
    }

    public String getAPI2Id() {
        return API2Id;
    }

    public void setAPI2Id(String API2Id) {
        this.API2Id = API2Id;
    }

    private String OperatorName;
    private String PackageId, ChargeType, PlanType, MRP, active;

    /**
     * Plain int with no range check. It stays 0 until setLines is called.
     */
    public int getLines() {
        return lines;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    private int lines;

    public String getType2() {
        return type2;
    }

    public void setType2(String type2) {
        this.type2 = type2;
    }

    public String getAmount2() {
        return amount2;
    }

    public void setAmount2(String amount2) {
        this.amount2 = amount2;
    }

    public String getDate2() {
        return date2;
    }

    public void setDate2(String date2) {
        this.date2 = date2;
    }

    public String getAPI1() {
        return API1;
    }

    public void setAPI1(String API1) {
        this.API1 = API1;
    }

    public String getAPI2() {
        return API2;
    }

    public void setAPI2(String API2) {
        this.API2 = API2;
    }

    public boolean isCollapsed() {
        return isCollapsed;
    }

    public void setCollapsed(boolean collapsed) {
        isCollapsed = collapsed;
    }

    private String title, Offername;
    private String image;

    /**
     * Opimage is an int, unlike the String image field. Both can be set independently, and Opimage
     * reads 0 until assigned.
     */
    public int getOpimage() {
        return Opimage;
    }

    public void setOpimage(int opimage) {
        Opimage = opimage;
    }

    private int Opimage;

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getDeactive() {
        return deactive;
    }

    public void setDeactive(String deactive) {
        this.deactive = deactive;
    }


    public List<GridItemInner> getGridItemInners() {
        return gridItemInners;
    }

    public void setGridItemInners(List<GridItemInner> gridItemInners) {
        this.gridItemInners = gridItemInners;
    }

    public String getProfit() {
        return Profit;
    }

    public void setProfit(String profit) {
        Profit = profit;
    }


    /**
     * The accessor names are lower-case getoffername/setoffername, and callers must use those
     * exact names. They read and write the field Offername.
     */
    public String getoffername() {
        return Offername;
    }

    public void setoffername(String Offername) {
        this.Offername = Offername;
    }

    public String getOperatorName() {
        return OperatorName;
    }

    public void setOperatorName(String operatorName) {
        OperatorName = operatorName;
    }

    public String getUsers() {
        return users;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    public String getPackageId() {
        return PackageId;
    }

    public void setPackageId(String packageId) {
        PackageId = packageId;
    }

    public String getChargeType() {
        return ChargeType;
    }

    public void setChargeType(String chargeType) {
        ChargeType = chargeType;
    }

    public String getPlanType() {
        return PlanType;
    }

    public void setPlanType(String planType) {
        PlanType = planType;
    }

    public String getMRP() {
        return MRP;
    }

    public void setMRP(String MRP) {
        this.MRP = MRP;
    }

    public String getOpcode() {
        return opcode;
    }

    public void setOpcode(String opcode) {
        this.opcode = opcode;
    }

    public String getOperatorId() {
        return OperatorId;
    }

    public void setOperatorId(String operatorId) {
        OperatorId = operatorId;
    }

    public String getOperatorCode() {
        return OperatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        OperatorCode = operatorCode;
    }

    public String getService() {
        return Service;
    }

    public void setService(String service) {
        Service = service;
    }

    public String getTranType() {
        return TranType;
    }

    public void setTranType(String tranType) {
        TranType = tranType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCharge2() {
        return Charge2;
    }

    public void setCharge2(String charge2) {
        Charge2 = charge2;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public String getCharge() {
        return Charge;
    }

    public void setCharge(String charge) {
        Charge = charge;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

}
