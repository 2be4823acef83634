/*
 * Serializable description of one business scope item: licence, industry classification, entity
 * and department fields as strings, plus a checked flag. Identity rests on scopeId alone. equals
 * treats two instances with the same scopeId, or with both null, as equal whatever their other
 * fields hold. Two items that differ only in licence details therefore compare equal.
 * GthRegisterInfo holds a list of these.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;

public class BusinessScope implements Serializable {

    private String heading;

    private String scopeId;//经营项目

    private String licItemId;//许可证项目

    private String licItemDist;//发证机构

    private String licItem;//许可证名称

    private String licItemType;//许可证类型

    private String industryCo;//国标

    private String industryCla;//国标门类

    private String industryphy;//物理

    private String entType;//企业用户类型

    private String entNature;//企业性质

    private String opScopeItem;//经营许可项目

    private String recDepartment;//隶属部门

    private String recDepartmentID;//隶属机构代码

    private String remark;//备注

    /**
     * Kept as a string like the other fields, so callers compare its text rather than a boolean.
     */
    private String availability;//是否有效

    private String scopeType;

    /**
     * Defaults to false and plays no part in equals, so toggling it never changes equality.
     */
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getAvailability() {
        return availability;
    }

    public void setAvailability(String availability) {
        this.availability = availability;
    }

    public String getEntNature() {
        return entNature;
    }

    public void setEntNature(String entNature) {
        this.entNature = entNature;
    }

    public String getEntType() {
        return entType;
    }

    public void setEntType(String entType) {
        this.entType = entType;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getIndustryCla() {
        return industryCla;
    }

    public void setIndustryCla(String industryCla) {
        this.industryCla = industryCla;
    }

    public String getIndustryCo() {
        return industryCo;
    }

    public void setIndustryCo(String industryCo) {
        this.industryCo = industryCo;
    }

    public String getIndustryphy() {
        return industryphy;
    }

    public void setIndustryphy(String industryphy) {
        this.industryphy = industryphy;
    }

    public String getLicItem() {
        return licItem;
    }

    public void setLicItem(String licItem) {
        this.licItem = licItem;
    }

    public String getLicItemDist() {
        return licItemDist;
    }

    public void setLicItemDist(String licItemDist) {
        this.licItemDist = licItemDist;
    }

    public String getLicItemId() {
        return licItemId;
    }

    public void setLicItemId(String licItemId) {
        this.licItemId = licItemId;
    }

    public String getLicItemType() {
        return licItemType;
    }

    public void setLicItemType(String licItemType) {
        this.licItemType = licItemType;
    }

    public String getOpScopeItem() {
        return opScopeItem;
    }

    public void setOpScopeItem(String opScopeItem) {
        this.opScopeItem = opScopeItem;
    }

    public String getRecDepartment() {
        return recDepartment;
    }

    public void setRecDepartment(String recDepartment) {
        this.recDepartment = recDepartment;
    }

    public String getRecDepartmentID() {
        return recDepartmentID;
    }

    public void setRecDepartmentID(String recDepartmentID) {
        this.recDepartmentID = recDepartmentID;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getScopeId() {
        return scopeId;
    }

    public void setScopeId(String scopeId) {
        this.scopeId = scopeId;
    }

    public String getScopeType() {
        return scopeType;
    }

    public void setScopeType(String scopeType) {
        this.scopeType = scopeType;
    }

    /**
     * Example: items with scopeId "A" and "A" are equal even if their heading differs. "A" against
     * null is unequal, and null against null is equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)//判断是否是同一个地址
            return true;
        // instanceof is false for null, so equals(null) falls through to the else branch.
        if (obj instanceof BusinessScope) {
            BusinessScope xm = (BusinessScope) obj;
            return this.scopeId == null ? xm.scopeId == null : this.scopeId.equals(xm.scopeId);//scopeId 相同即视为相等
        } else {
            // The superclass here is Object, whose equals compares references. The same-reference
            // case already returned true above, so this branch always yields false.
            return super.equals(obj);//不是 BusinessScope 就调用父类的 equals()
        }
    }

}
