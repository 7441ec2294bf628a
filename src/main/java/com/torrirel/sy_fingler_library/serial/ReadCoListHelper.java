/*
 * Reads one page of an index list from the device and hands the confirm package, the indexes
 * package and the page number to a ReadConListCall. readPage stores the page in a field that both
 * the request and onResult use, so each reply is read with the page of the latest call. Before the
 * callback runs, removeOther trims index entries above 232 for pages 2 and up. Replies first pass
 * through SyBaseDataHelper's buffered splitting.
 */
package com.torrirel.sy_fingler_library.serial;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultReadCoListConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultReadCoListIndexesPackage;
import com.torrirel.rb_fingler_library.cmdPk.ReadCoListPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.torrirel.rb_fingler_library.serial.callback.ReadConListCall;
import com.draratra.protocal.datapk.BaseDataPackage;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.seriallib.serial3.SerialHelper3;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReadCoListHelper extends SyBaseDataHelper<ReadConListCall> {
    public ReadCoListHelper(SerialHelper3 idev, ReadConListCall resultCall) throws Exception {
        super(idev, resultCall);
        setTimeOut(5000);
    }

    @Override
    protected void onResult(BaseDataPackage param, BaseDataPackage result) {
        BasePackage basePackage = result.getPackages()[4];
        if (basePackage instanceof ParamPackage) {
            ParamPackage paramPackage = (ParamPackage) basePackage;
            //获取确认码
            ParamPackage check = paramPackage.getParamPackageList()[0];
            if (check instanceof ResultReadCoListConfirmPackage) {
                // The second parameter is cast without a type check. A missing or differently
                // typed entry throws, the exception is printed and the callback is skipped, and
                // over() below still runs.
                try {
                    ResultReadCoListIndexesPackage indexes = (ResultReadCoListIndexesPackage)
                            paramPackage.getParamPackageList()[1];
                    // Trimming happens before the callback, so the callback receives the trimmed
                    // maps.
                    removeOther(indexes);
                    if (null != resultCall) {
                        resultCall.onResult(page, (ResultReadCoListConfirmPackage) check, indexes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            over();
        }
    }

    private void removeOther(ResultReadCoListIndexesPackage indexes) {
        // Pages 0 and 1 keep every entry.
        if (page < 2) {
            return;
        }
        removeOther(indexes.getUseIndexs());
        removeOther(indexes.getUnUseIndexs());
        removeOther(indexes.getStatuesMap());
    }

    private void removeOther(Map<Integer, Boolean> statuesMap) {
        // Keys are collected first and removed after the loop, because removing from a standard
        // map while iterating its keySet can throw ConcurrentModificationException.
        List<Integer> removed = new ArrayList<>();
        Set<Integer> indexBooleanMaps = statuesMap.keySet();
        for (Integer indexBooleanMap : indexBooleanMaps) {
            // Example: keys {10, 232, 233, 300} leave {10, 232}.
            if (indexBooleanMap > 232) {
                removed.add(indexBooleanMap);
            }
        }

        for (Integer i : removed) {
            statuesMap.remove(i);
        }
    }

    /**
     * Page of the latest readPage call, also passed to the callback.
     */
    int page = 0;

    public SyBaseDataHelper readPage(int nPage) {
        page = nPage;
        return ((SyBaseDataHelper) doIt(new ReadCoListPackage(page).getData()));
    }
}
