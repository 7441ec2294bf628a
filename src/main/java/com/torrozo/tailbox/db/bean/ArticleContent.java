/*
 * Records one article kept in a box as an ORMLite row in article_content: its code, count, unit,
 * note, the box id and the employee id, plus a checked flag that lives only in memory.
 */
package com.torrozo.tailbox.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "article_content")
public class ArticleContent {

    /**
     * Generated by ORMLite on insert; only a getter is offered, so code here never assigns it.
     */
    @DatabaseField(columnName = "id",generatedId = true)
    int id;

    @DatabaseField(columnName = "empId")
    String empId;

    /**
     * Has no DatabaseField annotation, so it is never saved; every row loaded from the table
     * starts with it false.
     */
    boolean checkd;

    @DatabaseField(columnName = "articleName")
    private
    String articleName;//物品代码

    /**
     * A primitive int, so an unset count is stored as 0 rather than null.
     */
    @DatabaseField(columnName = "articleNum")
    private
    int articleNum;//物品数量

    @DatabaseField(columnName = "articleUnit")
    private
    String articleUnit;//单位

    @DatabaseField(columnName = "detail")
    private
    String detail;//备注

    @DatabaseField(columnName = "boxid")
    private
    int boxid; //盒子id

    public int getId() {
        return id;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public boolean isCheckd() {
        return checkd;
    }

    public void setCheckd(boolean checkd) {
        this.checkd = checkd;
    }

    public String getArticleName() {
        return articleName;
    }

    public void setArticleName(String articleName) {
        this.articleName = articleName;
    }

    public int getArticleNum() {
        return articleNum;
    }

    public void setArticleNum(int articleNum) {
        this.articleNum = articleNum;
    }

    public String getArticleUnit() {
        return articleUnit;
    }

    public void setArticleUnit(String articleUnit) {
        this.articleUnit = articleUnit;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getBoxid() {
        return boxid;
    }

    public void setBoxid(int boxid) {
        this.boxid = boxid;
    }

    /**
     * Prints every field, the unsaved checkd flag included, so the text can differ from what the
     * table holds.
     */
    @Override
    public String toString() {
        return "ArticleContent{" +
                "id=" + id +
                ", empId='" + empId + '\'' +
                ", articleName='" + articleName + '\'' +
                ", articleNum=" + articleNum +
                ", articleUnit='" + articleUnit + '\'' +
                ", detail='" + detail + '\'' +
                ", boxid=" + boxid +
                ", checkd=" + checkd +
                '}';
    }
}
