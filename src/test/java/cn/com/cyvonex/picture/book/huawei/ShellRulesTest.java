/*
 * Unit-tests three plain rules without an Android runtime: packing a dotted version name into a
 * long, converting a download upgrade bean into the shared upgrade message bean, and choosing the
 * pre-pay app type from a channel name. Each test calls the static helpers directly and checks
 * only their returned values.
 */
package cn.com.cyvonex.picture.book.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.com.cyvonex.picture.book.huawei.bean.DLUpgradeBean;
import cn.com.cyvonex.picture.book.huawei.bean.PrePayParams;
import cn.com.cyvonex.picture.book.huawei.network.VcUtils;
import cn.com.cyvonex.widget.http.bean.UpgradeBean;

import org.junit.Test;

/** Rules the app's jobs rest on: version codes, upgrade message conversion, pre-pay app type. */
public class ShellRulesTest {

    @Test
    public void versionNamePacksOneBytePerPart() {
        // 1.2.3 gives 1·2^24 + 2·2^16 + 3·2^8 = 16909056, so parts fill bytes from the top and a
        // missing fourth part counts as zero.
        assertEquals(16909056L, VcUtils.Companion.getVcValue("1.2.3"));
        assertEquals(16909060L, VcUtils.Companion.getVcValue("1.2.3.4.5"));
        // An empty name yields 0 rather than throwing.
        assertEquals(0L, VcUtils.Companion.getVcValue(""));
    }

    @Test
    public void upgradeMessageConvertsFlagsAndButtons() {
        DLUpgradeBean bean = new DLUpgradeBean();
        bean.sign = "s";
        // Integer flags become booleans: per the assertions below, 1 reads as true for no-remind
        // and 2 as false for close.
        bean.noRemindButton = 1;
        bean.closeButton = 2;
        bean.buttons = "[{\"status\":1,\"route\":\"vkstudy://common/upgrade\",\"text\":\"更新\"}]";
        UpgradeBean upgrade = DLUpgradeBean.convertToUpgrade(bean);
        assertTrue(upgrade.messageNoRemind);
        assertFalse(upgrade.messageBoxClose);
        assertEquals("s", upgrade.messageSign);
        assertEquals("vkstudy://common/upgrade", upgrade.messageButtons.get(0).route);
        // Null button JSON leaves the converted button list null, not empty.
        bean.buttons = null;
        assertNull(DLUpgradeBean.convertToUpgrade(bean).messageButtons);
    }

    @Test
    public void onlyMultiOperatorChannelIsMultiAppType() {
        assertEquals(PrePayParams.APP_TYPE_MUTI, PrePayParams.getAppTypeByChannel("multi_operat"));
        assertEquals(PrePayParams.APP_TYPE_VKMARKET, PrePayParams.getAppTypeByChannel("huawei"));
        // A null channel falls back to the market type, the same as the other non-multi channel
        // tested.
        assertEquals(PrePayParams.APP_TYPE_VKMARKET, PrePayParams.getAppTypeByChannel(null));
    }
}
