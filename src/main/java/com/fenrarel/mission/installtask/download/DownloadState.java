/*
 * Download stages, stored by ordinal, so the order of the constants must stay fixed.
 */
package com.fenrarel.mission.installtask.download;

/**
 * 安装任务里应用包下载的状态：等待、下载中、完成、暂停（还没开始或被中断）、出错。
 */
public enum DownloadState {
    WAITING, STARTED, FINISHED, STOPPED, ERROR
}
