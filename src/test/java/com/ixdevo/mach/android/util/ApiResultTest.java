/*
 * Checks ApiResult against literal key-value replies turned into UTF-8 bytes. It covers which
 * field sets the numeric code, how values are percent-decoded, and which error text each code
 * gives.
 */
package com.ixdevo.mach.android.util;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// How a key-value reply of the platform becomes the code and texts the screens branch on.
@RunWith(RobolectricTestRunner.class)
public class ApiResultTest {

    @Test
    public void theCodeComesFromErrorCodeThenResult() {
        // error_code wins over result: result is 0 here, yet the code is -4016.
        assertEquals(-4016, reply("error_code=-4016&result=0").getCode());
        assertEquals(3, reply("result=3").getCode());
        // A result that is not a number gives -998 rather than throwing.
        assertEquals(-998, reply("result=ok").getCode());
        // With neither field present, the code is 0.
        assertEquals(0, reply("session_id=abc").getCode());
        // With no reply bytes at all the code is -999; the cast selects the byte[] constructor.
        assertEquals(-999, new ApiResult((byte[]) null).getCode());
    }

    @Test
    public void valuesAreDecodedAndNullReadsAsEmpty() {
        ApiResult result = reply("merchant_myself_name=%E6%B5%8B%E8%AF%95&mobile=null");
        assertEquals("测试", result.getString("merchant_myself_name"));
        // The literal text null reads as an empty string, the same as a key the reply lacks.
        assertEquals("", result.getString("mobile"));
        assertEquals("", result.getString("absent"));
    }

    @Test
    public void errorTextsForNetworkBusyAndServerMessages() {
        assertEquals("网络连接异常。", new ApiResult(-999).getErrorText());
        assertEquals("系统繁忙，请稍后再试！", new ApiResult(-998).getErrorText());
        // For other codes, the text is the decoded error_msg of the reply.
        assertEquals("密码错误", reply("error_code=-4016&error_msg=%E5%AF%86%E7%A0%81%E9%94%99%E8%AF%AF").getErrorText());
    }

    /**
     * Encodes the text as UTF-8 bytes so that every test goes through the byte[] constructor.
     */
    private static ApiResult reply(String text) {
        return new ApiResult(text.getBytes(StandardCharsets.UTF_8));
    }
}
