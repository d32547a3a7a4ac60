/*
 * Serializable data holder for one activity entry: id, title, main image, start and end times, and
 * a link for more details.
 */
package com.game.sdk.reconstract.model;

import java.io.Serializable;

public class ActivityItemEntity implements Serializable {
    public int id;
    public String title;
    public String main_img;
    public String start_time;
    public String end_time;

    public String more_url;//更多信息跳转链接
}
