/*
 * Storage contract for Download records: lookups by group, status, tag and id lists, bulk reset
 * and removal, request updates and an auto-start flag. It extends Closeable, so holders release it
 * through close().
 */
package com.ixvonix.lib;

import com.tonyodev.fetch2.Download;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

public interface DownloadStore extends Closeable {

    boolean setAllowAutoStart(final boolean autoStart);

    void resetAll();

    void delete(final DownloadListener listener);

    void updateRequest(final DownloadListener listener, final boolean forAutoStart, final boolean stateInStore);

    ArrayList getDownloadsByGroup(int groupId);

    List<Download> getAllDownloads();

    ArrayList getDownloadsByStatus(int status);

    ArrayList getDownloadsByStatusList(List statuses);

    ArrayList getDownloadsByGroupIds(List groupIds);

    ArrayList getDownloadsByTagList(List tag);

    ArrayList getDownloadsByIdList(List ids);

    List<Download> removeAll();

}
