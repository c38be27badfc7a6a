/*
 * Tracks how far each IG media version, numbered 1 up to a configured maximum, has been loaded,
 * and picks the next MappAPI request. setVersion sizes the per-version arrays. initMedia reads the
 * stored counts, marks versions finished or empty, and walks versions from newest to oldest,
 * summing loaded items until a target of 50 per page is met; otherwise it issues one IgMedia or
 * IgMediaRange request. checkVersion uses the range saved by the last range request to call
 * WriteIgVersion for versions that a response lacks. initStore handles the store list on its own.
 */
package com.sybenix.momapp.ui.common;

import com.sybenix.momapp.data.model.DATA_INFO;
import com.sybenix.momapp.data.model.IG_MEDIA_RANGE;
import com.sybenix.momapp.data.model.IG_MEDIA_VER_COUNT;
import com.sybenix.momapp.data.model.REQUEST_IG_MEDIA;
import com.sybenix.momapp.data.repository.MappAPI;

import java.util.Arrays;

public class IGMediaData
{
    public static final int MEDIA_MAX = 2;
    public static final int MEDIA_OK = 0;
    public static final int MEDIA_UPDATE = 1;
    public static final int MEDIA_ERROR = 9;
    /**
     * Last counts read for each version, indexed by version number.
     */
    private IG_MEDIA_VER_COUNT.VER_COUNT_ITEM[] mVerList = null;
    /**
     * Per version: the next page to request, -1 once every item is loaded, or -2 when the version
     * has no items at all.
     */
    private int[] mNextPage = null;
    /**
     * Per version: the total item count, recorded once the version is fully loaded.
     */
    private int[] mVerCount = null;
    private int mStoreVersionMax = 0;
    private int mMediaVersionMax = 0;       //最大版號
    private int mMediaVersionMin = 1;       //最小版號.
    private int mVersion = 0;               //正在讀取的版號
    private int mVersionR1 = 0;             //range check start version
    private int mVersionR2 = 0;             //range check end version

    public IGMediaData(int storeversionmax, int versionmax, int versionmin)
    {
        setVersion(storeversionmax, versionmax, versionmin);
    }

    public void setVersion(int storeversionmax, int versionmax, int versionmin)
    {
        // A max version of 0 is ignored and leaves all state as it was; initMedia keeps returning
        // MEDIA_ERROR until a non-zero max has been set.
        if(versionmax == 0){
            return;
        }

        /*Initialization*/
        if(mMediaVersionMax > versionmax || mMediaVersionMax == 0){
            /*First init or smaller max version: reset*/
            if(mVerCount != null){
                mVerCount = null;
            }
            mNextPage = new int[versionmax + 1];
            Arrays.fill(mNextPage, 0);
            mVerCount = new int[versionmax + 1];
            Arrays.fill(mVerCount, 0);
        }
        else{
            // When the max grows, both arrays are enlarged and the entries up to the old max are
            // copied over. When the max is the same, the arrays are kept as they are.
            if(mMediaVersionMax < versionmax){
                /*有可能會用到舊版の資料*/
                int cnt = versionmax + 1;
                int[] _npage = new int[cnt];
                Arrays.fill(_npage, 0);
                int[] _vcount = new int[cnt];
                Arrays.fill(_npage, 0);


                for(int ii = 0; ii<=mMediaVersionMax; ii++)
                {
                    _npage[ii] = mNextPage[ii];
                    _vcount[ii] = mVerCount[ii];
                }
                mNextPage = _npage;
                mVerCount = _vcount;
            }
        }
        // Cached counts are dropped on every call and refilled by the next initMedia.
        mVerList = new IG_MEDIA_VER_COUNT.VER_COUNT_ITEM[versionmax+1];
        mStoreVersionMax = storeversionmax;
        mMediaVersionMax = versionmax;
        mMediaVersionMin = versionmin;
    }

    public void initStore()
    {
        /*versioncontrol*/
        DATA_INFO tmp = MappAPI.getDataInfo();
        if(tmp != null){
            // The store list is requested only when the locally recorded version is older than the
            // configured one; nothing happens if no data info is available.
            if(tmp.IgStoreListVersion < mStoreVersionMax){
                MappAPI.IgStoreList();
            }
        }
    }

    public int initMedia(int offset)
    {
        // Target number of loaded items at 50 per page, so offset 0 asks for 50 items and offset 2
        // asks for 150.
        final int _offset = (offset + 1) * 50;
        int maxversion = 0;
        int versionstart = 0;
        int versionend = 0;
        int datacount = 0;
        boolean loadstate = false;
        int queryaction = 0;

        if(mMediaVersionMax == 0){
            return MEDIA_ERROR;
        }

        /*Read Version & Count*/
        IG_MEDIA_VER_COUNT igVerCount = new IG_MEDIA_VER_COUNT();

        // Fills igVerCount with the stored counts for each version.
        MappAPI.ReadIgVersionTotalCount(igVerCount);

        /*刷新Version資訊*/
        if(igVerCount.VerCountList.size() > 0)
        {
            for(int kk=0;kk<igVerCount.VerCountList.size();kk++)
            {
                if(igVerCount.VerCountList.get(kk).Version > maxversion){
                    maxversion = igVerCount.VerCountList.get(kk).Version;
                }
            }
        }
        else
        {
            /*Init*/
            if(mNextPage!= null) {
                Arrays.fill(mNextPage, 0);
            }
            if(mVerCount!= null) {
                Arrays.fill(mVerCount, 0);
            }
        }

        // Rebuilds the arrays, zeroed, with max(maxversion, mMediaVersionMax) + 1 entries whenever
        // the counts name a version past the current size, so that item.Version can be used as an
        // index below; any earlier progress is discarded.
        if(mVerList == null || maxversion > mMediaVersionMax ||
           maxversion + 1 > mVerList.length)
        {
            if(maxversion > mMediaVersionMax){
                mVerList = new IG_MEDIA_VER_COUNT.VER_COUNT_ITEM[maxversion + 1];
            }
            else{
                mVerList = new IG_MEDIA_VER_COUNT.VER_COUNT_ITEM[mMediaVersionMax + 1];
            }
            if(mNextPage != null)
            {
                if(maxversion > mMediaVersionMax) {
                    mNextPage = new int[maxversion +1];
                }
                else {
                    mNextPage = new int[mMediaVersionMax + 1];
                }
                Arrays.fill(mNextPage, 0);
            }
            if(mVerCount != null)
            {
                if(maxversion > mMediaVersionMax) {
                    mVerCount = new int[maxversion +1];
                }
                else {
                    mVerCount = new int[mMediaVersionMax + 1];
                }
                Arrays.fill(mVerCount, 0);
            }
        }

        for(int ii =0; ii<igVerCount.VerCountList.size(); ii++)
        {
            final IG_MEDIA_VER_COUNT.VER_COUNT_ITEM item = igVerCount.VerCountList.get(ii);
            if(item == null){
                continue;
            }
            if(mVerList[item.Version]==null){
                mVerList[item.Version] = new IG_MEDIA_VER_COUNT.VER_COUNT_ITEM();
            }
            mVerList[item.Version].Version = item.Version;
            mVerList[item.Version].TotalCount = item.TotalCount;
            mVerList[item.Version].CurrentCount = item.CurrentCount;
            // Both counts at 0 mark an empty version, and equal non-zero counts mark a finished
            // one; a partially loaded version keeps its page value.
            if(item.TotalCount == 0 && item.CurrentCount == 0){
                mNextPage[item.Version] = -2;
            }
            else if(item.TotalCount == item.CurrentCount){
                /*load end*/
                mNextPage[item.Version] = -1;
                mVerCount[item.Version] = item.TotalCount;
            }
        }

        /*
         * 確認版本號
         */
        for(int ii=0; ii<mMediaVersionMax; ii++) {
            // Scans from the max version down to the min to find the range to request. versionend
            // becomes the highest version that has no counts or unfinished counts, and
            // versionstart follows the scan down, which stops at the first finished or empty
            // version once both are set. E.g. with max 5, version 5 finished, version 4 absent and
            // version 3 finished, the scan gives start = end = 4.
            int queryversion = mMediaVersionMax - ii;

            if(queryversion >= mMediaVersionMin){
                if(mNextPage[queryversion] == -2 || mNextPage[queryversion] == -1) {
                    /*Load End*/
                    if(versionstart > 0 && versionend > 0) {
                        break;
                    }
                }
                if(mVerList[queryversion] == null){
                    if(versionend == 0){
                        versionend = queryversion;
                    }
                }
                else{
                    if(versionend == 0 && mVerList[queryversion].TotalCount != mVerList[queryversion].CurrentCount)
                    {
                        /*最後新版本*/
                        versionend = queryversion;
                    }
                }
                versionstart = queryversion;
            }
        }

        // Every version in range is finished or empty, so nothing needs loading.
        if(versionend == 0){
            return MEDIA_OK;
        }

        if(versionstart < 1){
            versionstart = 1;
        }

        IG_MEDIA_VER_COUNT.VER_COUNT_ITEM tmp = new IG_MEDIA_VER_COUNT.VER_COUNT_ITEM();
        // Walks every version from the newest down to 1, including versions below
        // mMediaVersionMin. It stops at the first version that needs a request, or once enough
        // loaded items have been counted.
        for(int ii=0; ii<mMediaVersionMax; ii++) {
            int queryversion = mMediaVersionMax - ii;
            // Versions with no counts, and versions already finished, start from zeros; finished
            // ones then take their totals from mVerCount.
            if(mVerList[queryversion] != null  &&  mNextPage[queryversion] != -1) {
                tmp.Version = mVerList[queryversion].Version;
                tmp.TotalCount = mVerList[queryversion].TotalCount;
                tmp.CurrentCount = mVerList[queryversion].CurrentCount;
            }
            else {
                tmp.Version = queryversion;
                tmp.TotalCount = 0;
                tmp.CurrentCount = 0;
            }
            if(mNextPage[tmp.Version] == -2){
                continue;
            }


            if(mNextPage[tmp.Version] == -1){
                /*Load finish*/
                tmp.CurrentCount = mVerCount[tmp.Version];
                tmp.TotalCount = mVerCount[tmp.Version];
            }
            else{
                /*Ready to load*/
                if(tmp.CurrentCount > 0 && tmp.CurrentCount == tmp.TotalCount) {
                    /*Load finish*/
                    mNextPage[tmp.Version] = -1;
                    mVerCount[tmp.Version] = tmp.TotalCount;
                }
                //情境1.正在下載中
                else  if(tmp.CurrentCount > 0 && tmp.CurrentCount < tmp.TotalCount){


                    /*larger than this length*/
                    if(tmp.CurrentCount + datacount >= _offset) {
                        // E.g. with a target of 100 and 40 items counted from newer versions, a
                        // version holding 70 of 200 reaches 110, so no request is sent and the
                        // result is MEDIA_OK.
                        loadstate = true;
                        break;
                    }

                    /*預設Normal Query 拿50個一回*/
                    mVersion = tmp.Version;
                    // Pages hold 50 items, so a version with 120 loaded items resumes at page 2.
                    mNextPage[mVersion] = tmp.CurrentCount / 50;

                    if(versionstart == versionend){
                        REQUEST_IG_MEDIA obj = new REQUEST_IG_MEDIA();
                        obj.Version = String.valueOf(tmp.Version);
                        obj.NextPage = mNextPage[mVersion];
                        MappAPI.IgMedia(obj);
                    }
                    else {
                        // Saved so that checkVersion can compare a range response against the
                        // versions requested.
                        mVersionR1 = versionstart;
                        mVersionR2 = versionend;

                        MappAPI.IgMediaRange(mNextPage[mVersion], versionstart, versionend);
                    }
                    queryaction = 1;
                    break;
                }
                //情境2.還沒開始讀
                else {
                    mVersion = tmp.Version;
                    if(versionstart == versionend){
                        REQUEST_IG_MEDIA obj = new REQUEST_IG_MEDIA();
                        obj.Version = String.valueOf(tmp.Version);
                        obj.NextPage = mNextPage[mVersion];
                        MappAPI.IgMedia(obj);
                    }
                    else {
                        mVersionR1 = versionstart;
                        mVersionR2 = versionend;

                        // For a version that has not started loading, a range request passes -1 as
                        // the page.
                        MappAPI.IgMediaRange(-1, versionstart, versionend);
                    }
                    queryaction = 1;
                    break;
                }
            }

            //若Load未完成,版次才升一階
            if(loadstate == false) {
                // Only finished versions reach this point, because every branch that sends a
                // request breaks first. E.g. with a target of 50 and versions 5 and 4 each
                // finished at 30, datacount goes to 30, then 60, which ends the walk with
                // MEDIA_OK.
                datacount += tmp.CurrentCount;
                if(datacount >= _offset) {
                    //超過所需的圖量,則跳出...
                    loadstate = true;
                    break;
                }
            }
        }

        // Results: MEDIA_OK when enough items are already loaded, MEDIA_UPDATE (1) when a request
        // was sent, and MEDIA_MAX when every version was walked without reaching the target.
        if(queryaction == 0 && loadstate == true){
            //已經Load完成
            return MEDIA_OK;
        }

        if(queryaction == 1){
            return queryaction;
        }

        if(loadstate == false){
            return MEDIA_MAX;
        }

        return queryaction;
    }

    /**
     * Version chosen by the last request that initMedia sent.
     */
    public int getVersion()
    {
        return mVersion;
    }

    /**
     * Does nothing unless a range request has been sent. mVersionR1 and mVersionR2 are not cleared
     * here, so they keep the last range.
     */
    public void checkVersion(IG_MEDIA_RANGE igmediarange)
    {
        int start = 0;
        int end = 0;
        if(igmediarange == null){
            return;
        }
        if(igmediarange.VersionList.size() <= 0 || mVersionR1 <= 0 ||
           mVersionR2 <= 0)
        {
            return;
        }
        start = mVersionR1;
        end = mVersionR2;
        if(start <= end)
        {
            // Each version in the saved range that is missing from the response's VersionList is
            // passed to WriteIgVersion with 0.
            for(int ii=start; ii<=end; ii++)
            {
                boolean flag = false;
                for(int jj=0; jj<igmediarange.VersionList.size(); jj++)
                {
                    if(ii == igmediarange.VersionList.get(jj).Version)
                    {
                        /*Get New Version*/
                        flag = true;
                        break;
                    }
                }
                if(flag == false)
                {
                    /*Update version*/
                    MappAPI.WriteIgVersion(ii,0);
                }
            }
        }
    }
}
