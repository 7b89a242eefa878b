package com.jalnoren.aiolos.data;

/**
 * 事件记录
 */
public class DeviceDetail {
    private String cpuModel;
    private String screenDensity;
    private String screenWidth;
    private String screenHeight;
    private String ramSize;
    private String romSize;
    private String storageSize;
    private String batteryLevel;

    public String getCpuModel() { return cpuModel; }
    public void setCpuModel(String cpuModel) { this.cpuModel = cpuModel; }
    public String getScreenDensity() { return screenDensity; }
    public void setScreenDensity(String screenDensity) { this.screenDensity = screenDensity; }
    public String getScreenWidth() { return screenWidth; }
    public void setScreenWidth(String screenWidth) { this.screenWidth = screenWidth; }
    public String getScreenHeight() { return screenHeight; }
    public void setScreenHeight(String screenHeight) { this.screenHeight = screenHeight; }
    public String getRamSize() { return ramSize; }
    public void setRamSize(String ramSize) { this.ramSize = ramSize; }
    public String getRomSize() { return romSize; }
    public void setRomSize(String romSize) { this.romSize = romSize; }
    public String getStorageSize() { return storageSize; }
    public void setStorageSize(String storageSize) { this.storageSize = storageSize; }
    public String getBatteryLevel() { return batteryLevel; }
    public void setBatteryLevel(String batteryLevel) { this.batteryLevel = batteryLevel; }
}
