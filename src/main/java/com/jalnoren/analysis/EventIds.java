/*
 * String ids read by ChannelEventFactory. The four appKey ids go to buildAppKeyEvents and the four
 * describe ids to buildDescribeEvents, each set ordered to match statuses 1 to 4.
 */
package com.jalnoren.analysis;

/**
 * Event ids used as str1 in the event factories.
 */
public interface EventIds {
    String appKeyStart = "9FE6D6D715C2822DEA46E3BE4D26CCD5";
    String appKeyDownloaded = "2884B4507692E206122F00541C13CD1D";
    String appKeyInstalling = "789EA84ACDBD150156E4A4C5DCB459A0";
    String appKeyInstalled = "09D42E09D00440B05C5CBDD5AF20AA54";
    String describeStart = "8160bd0f-20dd-4bc9-a230-c763e85b4f90";
    String describeDownloaded = "efd0cebc-78ad-4f87-a232-ac8a3533c142";
    String describeInstalling = "fe7c2966-3005-4dd3-931e-760f63f454a6";
    String describeInstalled = "2681c322-7648-4990-9e72-2fc14b0e899d";
    
    String reservedAppKeyEvent = "E6589AE37E0ADC0B51932974271FEBD1";
    String spareAppKeyEvent = "B1F89A2149D3CB2FC4C0E6CFE9E280FC";
}
