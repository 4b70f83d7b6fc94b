<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %><!DOCTYPE html>
<html><head><title>Notes</title></head><body>
<h1>Notes</h1>
<ul>
<c:forEach var="note" items="${notes}">
<li><c:out value="${note.text}"/> <a href="notes/delete?id=${note.id}">delete</a></li>
</c:forEach>
</ul>
<form action="notes/add" method="post"><input name="text"><button>Add</button></form>
<p><a href="status">status</a></p>
</body></html>
