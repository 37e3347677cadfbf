/*
 * Keeps one MonetProcess per player in a concurrent map and is the single shared entry point for
 * them. connectPlayer or setSurfaceBufferSize creates a process on first use, and these are the
 * only synchronised methods. The new process gets the context stored by setContext. The other
 * calls only look the player up and log or return when no process exists. stopPlayer and stopAll
 * stop processes and remove them from the map, so a later connect builds a new pipeline.
 */
package com.tencent.liteav.monet;

import android.content.Context;
import android.view.MotionEvent;
import android.view.Surface;

import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.txcplayer.ITXVCubePlayer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MonetProcessManager {

    private Context appContext;

    /**
     * Keyed by the player object through its equals and hashCode, one pipeline per key.
     */
    private ConcurrentHashMap<ITXVCubePlayer, MonetProcess> processMap = new ConcurrentHashMap<>();

    private MonetProcessManager() {
    }

    /**
     * volatile lets the double-checked lock in getInstance hand other threads a fully constructed
     * instance.
     */
    private static volatile MonetProcessManager instance;

    public static MonetProcessManager getInstance() {
        if (instance == null) {
            synchronized (MonetProcessManager.class) {
                if (instance == null) {
                    instance = new MonetProcessManager();
                }
            }
        }
        return instance;
    }

    /**
     * The process is initialised before it is put in the map, so lookups do not find it half
     * built; a process whose init failed is still stored, and its connect and size calls return
     * false.
     */
    private MonetProcess createProcess(ITXVCubePlayer player) {
        MonetProcess process = new MonetProcess();
        process.init(appContext);
        processMap.put(player, process);
        return process;
    }

    private void dumpProcessInfo() {
        LiteavLog.d(MonetProcess.TAG, "--------[dumpProcessInfo]-------");
        LiteavLog.d(MonetProcess.TAG, "mMonetProcessMap size = " + processMap.size());
        for (Map.Entry<ITXVCubePlayer, MonetProcess> entry : processMap.entrySet()) {
            MonetProcess process = entry.getValue();
            ITXVCubePlayer player = entry.getKey();
            LiteavLog.d(MonetProcess.TAG, "[process, player] = [" + player + " , " + process + "]");
        }
        LiteavLog.d(MonetProcess.TAG, "--------[dumpProcessInfo]-------");
    }

    public void setContext(Context context) {
        this.appContext = context;
    }

    /**
     * Synchronised on the manager together with setSurfaceBufferSize, so two first calls for one
     * player cannot each create a process.
     */
    public synchronized boolean connectPlayer(ITXVCubePlayer player, Surface renderSurface) {
        LiteavLog.d(MonetProcess.TAG, "[connectPlayer], player = " + player + " ,renderSurface =" + renderSurface);
        MonetProcess process = processMap.get(player);
        if (process == null) {
            process = createProcess(player);
            LiteavLog.d(MonetProcess.TAG, "connectPlayer init monet process for player: "+ player);
        } else {
            LiteavLog.d(MonetProcess.TAG, "connectPlayer player already exists : " + player);
        }

        boolean result = process.connectPlayer(player, renderSurface);
        dumpProcessInfo();
        return result;
    }

    public synchronized boolean setSurfaceBufferSize(ITXVCubePlayer player, int width, int height) {
        LiteavLog.d(MonetProcess.TAG, "[setSurfaceBufferSize], player= " + player + " ,width=" + width +
                " ,height=" + height);
        MonetProcess process = processMap.get(player);
        if (process == null) {
            LiteavLog.w(MonetProcess.TAG, "setSurfaceBufferSize player has not been created, recreate " +
                    "for player : " + player);
            // A size set before connect creates the process here, and the later connect reuses it
            // with the size kept.
            process = createProcess(player);
        }
        return process.setSurfaceBufferSize(width, height);
    }

    public void updateModule(ITXVCubePlayer player, int monetModule) {
        LiteavLog.d(MonetProcess.TAG, "[updateModule], player = " + player + " ,moduleType=" + monetModule);
        MonetProcess process = processMap.get(player);
        if (process == null) {
            LiteavLog.e(MonetProcess.TAG, "updateModule error player has not been created for player : " + player);
            return;
        }
        process.updateModule(monetModule);
    }

    public void stopPlayer(ITXVCubePlayer player) {
        LiteavLog.d(MonetProcess.TAG, "[stop], player = " + player);
        MonetProcess process = processMap.get(player);
        if (process == null) {
            LiteavLog.e(MonetProcess.TAG, "stop error player has not been created for player : " + player);
            return;
        }
        // The process is stopped before removal; the next call for this player finds no process.
        process.stop();
        processMap.remove(player);
    }

    public void stopAll() {
        // Each process is stopped before the map is cleared.
        for (MonetProcess process : processMap.values()) {
            process.stop();
        }
        processMap.clear();
    }

    public boolean handleTouchEvent(ITXVCubePlayer player, MotionEvent motionEvent) {
        MonetProcess process = processMap.get(player);
        if (process == null) {
            LiteavLog.e(MonetProcess.TAG, "onTouchEvent error player has not been created for player : " + player);
            return false;
        }
        return process.handleTouchEvent(motionEvent);
    }
}
