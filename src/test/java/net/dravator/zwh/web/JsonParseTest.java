/*
 * Tests JsonParse on reply shapes and on data stored through UserLoginUnits and SubScribeUnits.
 * parseWebDataToList reads the value under a key, either an array or a single object, and fills
 * one entity per element by field name; a JSON number like 5 lands in a String field as "5".
 * Malformed text, a missing key, a top-level array or empty input give null. A longer overload
 * also fills a child list: each element's array under a given JSON key goes into a named field of
 * the parent entity, built as a given child class. The last test saves users and columns and reads
 * them back through the same classes.
 */
package net.dravator.zwh.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.dravator.paike.RecommChidListEntity;
import net.dravator.paike.RecommentListEntity;
import net.dravator.subscribe.ItemEntity;
import net.dravator.subscribe.SubScribeUnits;
import net.dravator.zwh.entity.NeabrByLocationEntity;
import net.dravator.zwh.entity.NearByFriendEntity;
import net.dravator.zwh.entity.NewsListEntity;
import net.dravator.zwh.file.SharedPreferencesDao;
import net.dravator.zwh.qqlogin.UserDetailEntity;
import net.dravator.zwh.qqlogin.UserLoginUnits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** JsonParse on the server's reply shapes and on what the app saves with Gson. */
@RunWith(RobolectricTestRunner.class)
public class JsonParseTest {

	/**
	 * Uses the shared instance that the app also gets from getJsonParse.
	 */
	private final JsonParse parse = JsonParse.getJsonParse();

	@Test
	public void dataRepliesBecomeEntitiesByFieldName() {
		ArrayList<Object> list = parse.parseWebDataToList("data",
				"{\"data\":[{\"id\":\"3\",\"Title\":\"A\",\"typeid\":\"102002\",\"Comment\":5},{\"id\":\"4\"}]}",
				NewsListEntity.class);
		assertEquals(2, list.size());
		NewsListEntity first = (NewsListEntity) list.get(0);
		assertEquals("3", first.getId());
		assertEquals("A", first.getTitle());
		assertEquals("102002", first.getTypeid());
		// The numeric Comment value 5 is read back as the string "5".
		assertEquals("5", first.getComment());
		// A single object under "data" is a list of one; an empty array is an empty list.
		assertEquals("9", ((NewsListEntity) parse.parseWebDataToList("data", "{\"data\":{\"id\":\"9\"}}",
				NewsListEntity.class).get(0)).getId());
		assertTrue(parse.parseWebDataToList("data", "{\"data\":[]}", NewsListEntity.class).isEmpty());
	}

	@Test
	public void badRepliesGiveNull() {
		assertNull(parse.parseWebDataToList("data", "not json {", NewsListEntity.class));
		// A valid object without the requested key gives null, not an empty list.
		assertNull(parse.parseWebDataToList("data", "{\"other\":[]}", NewsListEntity.class));
		// A top-level array has no key to look under, so the result is null.
		assertNull(parse.parseWebDataToList("data", "[{\"id\":\"1\"}]", NewsListEntity.class));
		assertNull(parse.parseWebDataToList("", "", UserDetailEntity.class));
		// parseWebDataToObject gives null for an array.
		assertNull(parse.parseWebDataToObject("[1,2]", UserDetailEntity.class));
	}

	@Test
	public void childListsGoToTheNamedField() {
		// wsNewsClapIndex: the "List" array of each group fills RecommentListEntity.listdata.
		ArrayList<Object> groups = parse.parseWebDataToList("data",
				"{\"data\":[{\"id\":\"1\",\"Title\":\"G\",\"List\":[{\"id\":\"11\",\"VodUrl\":\"v.mp4\"},{\"id\":\"12\"}]},"
						+ "{\"id\":\"2\",\"Title\":\"Empty\"}]}",
				RecommentListEntity.class, RecommChidListEntity.class, "List", "listdata");
		RecommentListEntity group = (RecommentListEntity) groups.get(0);
		assertEquals("G", group.getTitle());
		assertEquals(2, group.getListdata().size());
		assertEquals("v.mp4", ((RecommChidListEntity) group.getListdata().get(0)).getVodUrl());
		// A group without "List" gets an empty list, not null.
		assertTrue(((RecommentListEntity) groups.get(1)).getListdata().isEmpty());

		// wsLocationInfo: one page entity, its "List" read through getList().
		ArrayList<Object> pages = parse.parseWebDataToList("data",
				"{\"data\":[{\"TotalPage\":\"3\",\"List\":[{\"tid\":\"5\",\"pid\":\"5\",\"Lat\":\"30.5\",\"Lng\":\"114.3\"}]}]}",
				NeabrByLocationEntity.class, NearByFriendEntity.class, "List", "data");
		NeabrByLocationEntity page = (NeabrByLocationEntity) pages.get(0);
		assertEquals("3", page.getTotalPage());
		NearByFriendEntity near = (NearByFriendEntity) page.getList().get(0);
		assertEquals("5", near.getPid());
		// Lat stays a string and is parsed here, with zero tolerance.
		assertEquals(30.5, Double.parseDouble(near.getLat()), 0);
	}

	@Test
	public void savedUsersAndColumnsReadBack() {
		Context context = RuntimeEnvironment.getApplication();
		UserDetailEntity a = user("101", "Ann");
		UserLoginUnits.saveUser(false, context, a);
		UserLoginUnits.saveUser(false, context, user("102", "Bob"));

		// Users come back in save order, so Ann is first.
		ArrayList<Object> users = UserLoginUnits.getAllLoginUser(context);
		assertEquals(2, users.size());
		assertEquals("Ann", ((UserDetailEntity) users.get(0)).getNickName());
		// checkHaveExit matches on uid.
		assertTrue(UserLoginUnits.checkHaveExit(context, "102"));
		assertFalse(UserLoginUnits.checkHaveExit(context, "103"));
		// The current user is the most recently saved one, 102, with its status kept.
		UserDetailEntity current = SharedPreferencesDao.getCurrentUser(context);
		assertEquals("102", current.getUid());
		assertEquals("ok", current.getStatus());

		List<Object> columns = new ArrayList<Object>();
		// The column is built through JsonParse, so Title and Attribute map onto ItemEntity by
		// name.
		columns.add(parse.parseWebDataToObject("{\"id\":\"7\",\"Title\":\"Sport\",\"Attribute\":\"102002\"}", ItemEntity.class));
		SubScribeUnits.savaAllValuesByCheck(context, columns);
		ItemEntity column = (ItemEntity) SubScribeUnits.getCheckTypeallData(context).get(0);
		assertEquals("Sport", column.getTitle());
		assertEquals("102002", column.getAttribute());
	}

	private static UserDetailEntity user(String uid, String nick) {
		// Builds a user from JSON with status, uid and NickName, as the server shape gives them.
		return (UserDetailEntity) JsonParse.getJsonParse().parseWebDataToObject(
				"{\"status\":\"ok\",\"uid\":\"" + uid + "\",\"NickName\":\"" + nick + "\"}", UserDetailEntity.class);
	}
}
