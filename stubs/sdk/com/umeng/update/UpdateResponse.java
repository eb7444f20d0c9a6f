package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's answer: this stand-in never has a new version to offer.
 */
public class UpdateResponse {
}
