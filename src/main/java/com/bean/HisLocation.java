package com.bean;

/**
 * 历史位置 (the element type of MyApplication.HisLocation).
 */
public class HisLocation {
}
