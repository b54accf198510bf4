package com.garnelin.ringdevotionalnowring.data.helper.glide.model;

public class SongKey {
    public SongKey(String filePath) {
    }
}
