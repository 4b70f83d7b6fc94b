/*
 * Runs three console demos of JsonHandler: serializing a pojo and a list of pojos, parsing one
 * object, and parsing a typed list, printing each result.
 */
package com.quasator.cclib.json.test;

import com.quasator.cclib.json.JsonException;
import com.quasator.cclib.json.JsonHandler;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class Main {
    public static void main(String[] args) throws JsonException {
        testPojo2Json();
        testJson2Pojo();
        testJson2Pojos();
    }

    private static void testJson2Pojos() throws JsonException {
        // The second record has a non-ASCII name, and neither record carries a title.
        String jsonString = "[{\"age\":12,\"name\":\"abc\"},{\"age\":14,\"name\":\"视频\"}]";

        // The anonymous TypeReference subclass keeps the full List<JsonTestPojo> type at run time,
        // so parseList gets the element type that erasure would hide.
        List<JsonTestPojo> ps = JsonHandler.parseList(jsonString, new TypeReference<List<JsonTestPojo>>() {
        });
        for (JsonTestPojo p : ps) {
            System.out.println("Age: " + p.getAge());
            System.out.println("Name: " + p.getName());
            System.out.println("Title: " + p.getTitle());
        }
    }

    private static void testJson2Pojo() throws JsonException {
        String jsonString = "{\"age\":12,\"name\":\"abc\"}";

        // A plain Class is enough here because the target type is not generic.
        JsonTestPojo p = JsonHandler.parseObject(jsonString, JsonTestPojo.class);

        System.out.println("Age: " + p.getAge());
        System.out.println("Name: " + p.getName());
        System.out.println("Title: " + p.getTitle());
    }

    private static void testPojo2Json() throws JsonException {
        JsonTestPojo p1 = new JsonTestPojo();
        p1.setAge(12);
        p1.setName("abc");
        p1.setTitle("Mr");
        JsonTestPojo p2 = new JsonTestPojo();
        p2.setAge(14);
        p2.setName("视频");
        p2.setTitle("Mrs");

        List<JsonTestPojo> ps = new ArrayList<JsonTestPojo>();
        ps.add(p1);
        ps.add(p2);

        System.out.println(JsonHandler.toJson(p1));
        System.out.println(JsonHandler.toJson(ps));
    }
}
