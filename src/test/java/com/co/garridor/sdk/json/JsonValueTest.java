package com.co.garridor.sdk.json;

import static org.junit.Assert.*;

import org.junit.Test;

public class JsonValueTest {

	private static JsonObject sample() {
		JsonArray list = new JsonArray();
		list.addNumber(1.5);
		list.add(new JsonBoolean(true));
		list.add(4, new JsonString("end"));
		JsonObject object = new JsonObject();
		object.putString("name", "say \"hi\" \\o/");
		object.putNumber("count", 3);
		object.putValue("none", null);
		object.put("list", list);
		return object;
	}

	@Test
	public void valuesPrintAsJson() {
		JsonObject object = sample();
		assertEquals("[1.5,true,null,null,\"end\"]", object.get("list").toString());
		assertEquals("\"say \\\"hi\\\" \\\\o/\"", object.get("name").toString());
		assertEquals("null", object.get("none").toString());
		assertEquals("\"line\\u000anext\\u0009\"", new JsonString("line\nnext\t").toString());
		assertEquals("{}", new JsonObject().toString());
		assertEquals("[]", new JsonArray().toString());
		String printed = object.toString();
		assertTrue(printed.startsWith("{") && printed.endsWith("}"));
		assertTrue(printed.contains("\"count\":3"));
		assertEquals(printed.length(), "{,,,}".length() + "\"count\":3".length() + "\"none\":null".length()
				+ ("\"name\":" + object.get("name")).length() + ("\"list\":" + object.get("list")).length());
	}

	@Test
	public void valuesAreEqualByContent() {
		assertEquals(sample(), sample());
		assertEquals(sample().hashCode(), sample().hashCode());
		assertEquals(JsonValue.getNull(), sample().get("none"));
		assertEquals(new JsonNumber(3), new JsonNumber(3.0));
		assertNotEquals(new JsonNumber(3), new JsonString("3"));
		assertNotEquals(JsonValue.getNull(), new JsonString("null"));
		JsonArray reversed = new JsonArray();
		reversed.add(new JsonBoolean(true));
		reversed.addNumber(1.5);
		JsonArray ordered = new JsonArray();
		ordered.addNumber(1.5);
		ordered.add(new JsonBoolean(true));
		assertNotEquals(ordered, reversed);
		try {
			sample().get("missing");
			fail();
		} catch (JsonException e) {
			assertEquals("missing", e.getMessage());
		}
	}

	@Test
	public void deepCopiesShareNothingMutable() {
		JsonObject object = sample();
		JsonObject copy = (JsonObject) object.clone();
		assertEquals(object, copy);
		((JsonArray) copy.get("list")).add(new JsonString("more"));
		copy.putNumber("count", 4);
		assertEquals(5, ((JsonArray) object.get("list")).size());
		assertEquals(new JsonNumber(3), object.get("count"));
		assertSame(JsonValue.getNull(), copy.get("none"));
		assertSame(JsonValue.getNull(), JsonValue.getNull().deepCopy());
	}
}
