package com.umeng.update;

/**
 * Part of the stand-in for Umeng's update service (see UmengUpdateAgent): the stand-in never has a
 * new version to describe.
 */
public class UpdateResponse {
}
