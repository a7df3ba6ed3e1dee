/*
 * Walks two queues of unit and campaign id entries, one entry at a time, and asks for each
 * campaign to be loaded when its stored record calls for it. A repeating tick (message 1) restarts
 * the walk only when neither queue is mid-walk. Each step (message 2) takes the next entry,
 * primary queue first and then secondary. The next step is posted when the entry is skipped, when
 * its request ends, or when the request cannot be made. Entries are saved to a store tagged 94
 * (primary) or 287 (secondary), so start() can reload them. start() must run first, since it
 * builds the store, the campaign lookup and the config the steps read.
 */
package com.mbridge.msdk.d;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.controller.c_2;
import com.mbridge.msdk.foundation.db.e_2;
import com.mbridge.msdk.foundation.db.g_2;
import com.mbridge.msdk.foundation.db.m_2;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.i_2;
import com.mbridge.msdk.foundation.tools.SameMD5;
import com.mbridge.msdk.foundation.tools.af_2;
import com.mbridge.msdk.foundation.tools.ak_2;

import java.util.LinkedList;
import java.util.List;

/**
 * There is one instance, reached through Holder, and the handler's messages run while holding this
 * instance's lock.
 */
public final class LoopTimer {

    /**
     * Campaign lookup asked for each entry's status; while it is null, tryLoad treats every entry
     * as needing a request.
     */
    private e_2 campaignDao;
    /**
     * Persists queue entries with their tag; it stays null until start(), so entries added before
     * then are kept only in memory.
     */
    private m_2 loopStore;
    private g_2 dbHelper;
    /**
     * Config whose f() value is passed as the cache expiry to the status lookup; 0 is used while
     * it is null.
     */
    private com.mbridge.msdk.videocommon.d.a_2 videoConfig;

    /**
     * When true, the next tick returns without scheduling another, which ends the loop.
     */
    private boolean stopped = false;

    /**
     * Delay in milliseconds between ticks, set by start().
     */
    private long interval;

    /**
     * Entries in this queue are walked before the secondary queue on each pass and are requested
     * with isCache false.
     */
    private LinkedList<i_2> primaryQueue = new LinkedList<i_2>();
    private LinkedList<i_2> secondaryQueue = new LinkedList<i_2>();

    /**
     * Position of the next entry to take in each queue; an index of 0 with a non-empty queue
     * counts as no walk under way.
     */
    private int primaryIndex = 0;
    private int secondaryIndex = 0;

    /**
     * Holder's class initialisation creates the single instance the first time Holder.instance is
     * read.
     */
    static final class Holder {
        static LoopTimer instance = new LoopTimer();
    }

    private LoopTimer() {
    }

    /**
     * A Handler built without a looper binds to the looper of the thread that creates the
     * instance, so ticks and steps run there one after another.
     */
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            synchronized (LoopTimer.this) {
                switch (msg.what) {
                    case 1:
                        if (stopped) {
                            return;
                        } else {
                            // Example: with primary [A,B] and secondary [C], after all three steps
                            // primaryIndex is 2 and secondaryIndex is 1, both equal to their
                            // sizes, so both are reset to 0 and a new walk is posted.
                            if (primaryQueue != null && primaryQueue.size() > 0 && primaryIndex != 0
                                    && primaryQueue.size() > primaryIndex) {
                                // 大循环仍在进行中
                            } else if (secondaryQueue != null && secondaryQueue.size() > 0 && secondaryIndex != 0
                                    && secondaryQueue.size() != secondaryIndex) {
                                // 小循环仍在进行中
                            } else {
                                // 否则清零，重新开始。
                                secondaryIndex = 0;
                                primaryIndex = 0;
                                handler.sendMessage(handler.obtainMessage(2));
                            }

                            // The next tick is scheduled even while a walk is still running, so
                            // ticks keep coming until stopped is set.
                            sendMessageDelayed(obtainMessage(1), interval);
                        }
                        break;
                    case 2:
                        try {
                            // The secondary queue only gets a turn once primaryIndex has reached
                            // the primary queue's size.
                            if (primaryQueue != null && primaryQueue.size() > 0 && primaryIndex < primaryQueue.size()) {
                                i_2 entity = primaryQueue.get(primaryIndex);
                                // The index moves on before tryLoad runs, because tryLoad may
                                // remove this entry and step the index back.
                                primaryIndex++;
                                // On false, tryLoad has either posted the next step itself or, for
                                // a null entry or empty campaign id, posted nothing.
                                if (tryLoad(entity)) {
                                    requestLoad(entity.a(), entity.b(), false);
                                }
                            } else if (secondaryQueue != null && secondaryQueue.size() > 0 && secondaryIndex < secondaryQueue.size()) {
                                i_2 loopEntity = secondaryQueue.get(secondaryIndex);
                                secondaryIndex++;

                                if (tryLoad(loopEntity)) {
                                    requestLoad(loopEntity.a(), loopEntity.b(), true);
                                }
                            }
                        } catch (Throwable e) {
                            af_2.b("LoopTimer", e.getMessage(), e);
                        }
                        break;
                }
            }
        }
    };

    /**
     * Returns true when there is no campaign lookup yet, when the lookup returns 1, or when the
     * lookup throws. Any other status posts the next step and returns false, so the walk moves on
     * without a request. Status -1 also drops the entry from its queue and the store before that.
     */
    private boolean tryLoad(i_2 loopEntity) {
        boolean isNeedLoad = false;
        if (loopEntity != null && !TextUtils.isEmpty(loopEntity.b())) {
            String campignId = loopEntity.b();
            try {
                if (campaignDao == null) {
                    return true;
                }
                long cacheExpired = videoConfig != null ? videoConfig.f() : 0L;
                int status = campaignDao.a(campignId, cacheExpired);
                switch (status) {
                    case 1:
                        return true;
                    case -1:
                        if (!TextUtils.isEmpty(campignId)) {
                            // The entry was just taken, so its queue's index steps back with it.
                            if (primaryQueue != null && primaryQueue.remove(loopEntity)) {
                                // Example: in queue [A,B], taking A makes the index 1; removing A
                                // leaves [B], and stepping back to 0 makes B the next entry.
                                primaryIndex--;
                            } else if (secondaryQueue != null && secondaryQueue.remove(loopEntity)) {
                                secondaryIndex--;
                            }
                            if (loopStore != null) {
                                loopStore.a(campignId);
                            }
                        }
                        break;
                }
            } catch (Throwable e) {
                isNeedLoad = true;
                af_2.b("LoopTimer", e.getMessage(), e);
                return isNeedLoad;
            }
            // 无需加载，继续下一个
            try {
                handler.sendMessage(handler.obtainMessage(2));
            } catch (Throwable e) {
                af_2.b("LoopTimer", e.getMessage(), e);
            }
        }
        return isNeedLoad;
    }

    /**
     * 加入小循环
     */
    public final void addSecondary(String unitId, String campaignId) {
        // Duplicate campaign ids are ignored within one queue, whatever their unit id, but the
        // same id may sit in both queues.
        if (findEntry(secondaryQueue, campaignId) == null) {
            // The entry carries tag 287 both in memory and in the store, which is how start()
            // finds it again.
            secondaryQueue.add(new i_2(unitId, campaignId, 287));
            if (loopStore != null) {
                loopStore.a(unitId, campaignId, 287);
            }
        }
    }

    /**
     * The queue's entry for the campaign id, or null.
     */
    private static i_2 findEntry(List<i_2> queue, String campaignId) {
        // Linear scan comparing with TextUtils.equals, so a null id matches an entry whose id is
        // null.
        for (i_2 entity : queue) {
            if (TextUtils.equals(entity.b(), campaignId)) {
                return entity;
            }
        }
        return null;
    }

    /**
     * 发起请求
     * When no request can be made, message 2 is posted here so that the walk goes on.
     */
    private void requestLoad(final String unitId, String campaignId, boolean isCache) {
        // Builds a request for the unit and campaign and hooks a listener that posts the next
        // step, then sends the request. isCache marks an entry from the secondary queue and
        // selects report tag 287, otherwise 94.
        try {
            Context context = c_2.m().c();
            if (context == null) {
                handler.sendMessage(handler.obtainMessage(2));
                return;
            }
            final com.mbridge.msdk.reward.adapter.c_2 request = new com.mbridge.msdk.reward.adapter.c_2(context, unitId, campaignId);
            request.b(isCache);
            // Two of the three callbacks post the next step and then detach the listener from the
            // request; the third does nothing.
            request.a(new com.mbridge.msdk.reward.adapter.a_2() {
                @Override
                public final void a(List<CampaignEx> ads, com.mbridge.msdk.foundation.c.b_2 result,
                        com.mbridge.msdk.foundation.same.report.d.c_2 reportInfo) {
                    handler.sendMessage(handler.obtainMessage(2));
                    request.a((com.mbridge.msdk.reward.adapter.a_2) null);
                }

                @Override
                public final void a(String describe, com.mbridge.msdk.foundation.same.report.d.c_2 reportInfo) {
                    handler.sendMessage(handler.obtainMessage(2));
                    request.a((com.mbridge.msdk.reward.adapter.a_2) null);
                }

                @Override
                public final void a(List<CampaignEx> ads, com.mbridge.msdk.foundation.same.report.d.c_2 reportInfo) {

                }
            });

            com.mbridge.msdk.foundation.same.report.d.c_2 reportInfo = new com.mbridge.msdk.foundation.same.report.d.c_2();
            reportInfo.c(SameMD5.getMD5(ak_2.d()));
            reportInfo.d(campaignId);
            if (isCache) {
                reportInfo.b(287);
            } else {
                reportInfo.b(94);
            }
            reportInfo.i("0");
            reportInfo.b("1");
            request.a(1, 8000, false, reportInfo);
        } catch (Exception e) {
            af_2.b("LoopTimer", e.getMessage(), e);
            // A failure while building or sending the request still posts the next step, so the
            // walk does not wait for a callback that will not come.
            handler.sendMessage(handler.obtainMessage(2));
        }
    }

    /**
     * 加入大循环
     */
    public final void addPrimary(String unitId, String campaignId) {
        // Works like addSecondary but for the primary queue with tag 94; new entries are appended
        // at the end.
        if (findEntry(primaryQueue, campaignId) == null) {
            primaryQueue.add(new i_2(unitId, campaignId, 94));
            if (loopStore != null) {
                loopStore.a(unitId, campaignId, 94);
            }
        }
    }

    /**
     * 启动循环定时器
     *
     * @param interval the time interval (millisecond) for polling
     */
    public final void start(long interval) {
        // dbHelper and loopStore are built only once, from the context held by c_2.m().
        if (dbHelper == null) {
            dbHelper = g_2.a(c_2.m().c());
        }

        if (loopStore == null) {
            loopStore = m_2.a(dbHelper);
        }
        // 获取小循环
        List<i_2> campaignIdSecondaryList = loopStore.a(287);
        if (campaignIdSecondaryList != null) {
            secondaryQueue.addAll(campaignIdSecondaryList);
            for (i_2 loopEntity : campaignIdSecondaryList) {
                addSecondary(loopEntity.a(), loopEntity.b());
            }
        }
        // 获取大循环
        List<i_2> campaignIdPrimaryList = loopStore.a(94);
        if (campaignIdPrimaryList != null) {
            primaryQueue.addAll(campaignIdPrimaryList);
            for (i_2 loopEntity : campaignIdPrimaryList) {
                addPrimary(loopEntity.a(), loopEntity.b());
            }
        }

        if (campaignDao == null) {
            campaignDao = e_2.a(dbHelper);
        }
        if (videoConfig == null) {
            videoConfig = com.mbridge.msdk.videocommon.d.b_2.a().b();
        }
        this.interval = interval;
        stopped = false;
        // The first tick comes one interval after start rather than at once; with an interval of
        // 60000, the first walk begins after a minute.
        handler.sendMessageDelayed(handler.obtainMessage(1), this.interval);
    }

}
