package net.dravator.zwh.communits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The input checks of register, feedback and baoliao, and the start-image name compare. */
public class TextRulesTest {

	@Test
	public void emailAndMobileChecks() {
		assertTrue(RegularExpression.checkEmail("li.wei_01@mail.example.com"));
		assertFalse(RegularExpression.checkEmail("li.wei@example"));
		assertFalse(RegularExpression.checkEmail("li wei@example.com"));
		assertFalse(RegularExpression.checkEmail("@example.com"));
		assertTrue(RegularExpression.checkMobile("13800138000"));
		assertFalse(RegularExpression.checkMobile("12800138000"));
		assertFalse(RegularExpression.checkMobile("1380013800a"));
	}

	@Test
	public void formatNameGivesTheBareFileName() {
		assertEquals("start01", TextUtil.formatName("http://app.example/img/start01.jpg?v=2"));
		assertEquals("start01start01", TextUtil.formatName("/sdcard/ZWH/.startImage/start01start01.jpg"));
		assertEquals("", TextUtil.formatName(""));
	}
}
