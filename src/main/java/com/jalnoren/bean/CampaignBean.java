package com.jalnoren.bean;

/**
 * 运营活动
 */
public class CampaignBean {
    /**
     * All fields are strings as received; showNum and updateTime are not parsed here. url has a
     * setter but no getter, so it is read through the public field.
     */
    public String id;
    public String code;
    public String type;
    public String img;
    public String imgPath;
    public String url;
    public String showNum;
    public String updateTime;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getImgPath() { return imgPath; }
    public void setImgPath(String imgPath) { this.imgPath = imgPath; }
    public void setUrl(String url) { this.url = url; }
    public String getShowNum() { return showNum; }
    public String getUpdateTime() { return updateTime; }
    public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }
}
