package com.draratra.aland_public_module.helper;

import static org.junit.Assert.assertSame;

import com.draratra.aland_public_module.web_entity.ResultDoorOpenRule;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The isolation gate's door-open rule in force is the one whose time slot holds the current time
 * (IsolationGateAuthHelper, IsolationgateLuckHelper and the gate server ask TimeCheckHelper).
 */
public class TimeCheckHelperTest {

    /** A rule with the same slot on every day of the week. */
    private static ResultDoorOpenRule.OpenRule rule(int openMode, String start, String end) {
        ResultDoorOpenRule.Ruls slot = new ResultDoorOpenRule.Ruls();
        slot.setStartTime(start);
        slot.setEndTime(end);
        Map<String, List<ResultDoorOpenRule.Ruls>> days = new HashMap<>();
        for (int day = 0; day < 7; day++) days.put("" + day, new ArrayList<>(Collections.singletonList(slot)));
        ResultDoorOpenRule.OpenRule rule = new ResultDoorOpenRule.OpenRule();
        rule.setOpenMode(openMode);
        rule.setTimeFrameOfDayDic(days);
        return rule;
    }

    @Test
    public void theRuleWhoseSlotHoldsTheCurrentTimeIsInForce() {
        // the first rule's slot holds no time of day (HHmm runs to 2359), the second's holds all
        ResultDoorOpenRule.OpenRule never = rule(100, "24:00", "24:00");
        ResultDoorOpenRule.OpenRule always = rule(1, "00:00", "23:59");
        assertSame(always, TimeCheckHelper.checkRuls(new ResultDoorOpenRule(Arrays.asList(never, always), null)));
    }
}
