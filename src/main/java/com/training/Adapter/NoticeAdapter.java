package com.training.Adapter;

/**
 * Notices (article_list type 2): the same rows as the news list.
 */
public class NoticeAdapter extends MsgNewsAdapter {
}
