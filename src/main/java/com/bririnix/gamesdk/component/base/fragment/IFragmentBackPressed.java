/*
 * Lets a fragment claim the back key; returning false means the press was not consumed.
 */
package com.bririnix.gamesdk.component.base.fragment;

/**
 * 返回键处理：返回 true 表示已消费
 */
public interface IFragmentBackPressed {
    boolean onBackPressed();
}
