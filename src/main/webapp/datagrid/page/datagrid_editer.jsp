<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>数据编辑</title>
<style>
table { border-collapse: collapse; }
td, th { border: 1px solid #999; padding: 2px; }
</style>
</head>
<body>
<table id="grid"><thead></thead><tbody></tbody></table>
<p>
	<button id="add">增加一行</button>
	<button id="save">保存</button>
	<span id="msg"></span>
</p>
<script>
// 行数据取自本控制器的 getData，保存到它的 saveData（本页地址的后缀 .page 或 .htm）
var suffix = location.pathname.substring(location.pathname.lastIndexOf('.'));
var tableInfoId = new URLSearchParams(location.search).get('tableInfoId');
var columns = [], rows = [], deleted = [];

function cell(tr, tag, child) {
	var td = document.createElement(tag);
	td.appendChild(child);
	tr.appendChild(td);
}

function load() {
	fetch('getData' + suffix + '?tableInfoId=' + encodeURIComponent(tableInfoId))
		.then(function (answer) { return answer.json(); })
		.then(function (json) {
			rows = json.rows.map(function (row) { return { original: row, values: Object.assign({}, row) }; });
			if (rows.length)
				columns = Object.keys(rows[0].values);
			deleted = [];
			render();
		});
}

function render() {
	var head = document.querySelector('#grid thead'), body = document.querySelector('#grid tbody');
	head.innerHTML = body.innerHTML = '';
	var tr = head.insertRow();
	columns.forEach(function (c) { cell(tr, 'th', document.createTextNode(c)); });
	rows.forEach(function (row, i) {
		var tr = body.insertRow();
		columns.forEach(function (c) {
			var input = document.createElement('input');
			input.value = row.values[c];
			input.oninput = function () { row.values[c] = input.value; };
			cell(tr, 'td', input);
		});
		var remove = document.createElement('button');
		remove.textContent = '删除';
		remove.onclick = function () {
			if (row.original)
				deleted.push(row.original);
			rows.splice(i, 1);
			render();
		};
		cell(tr, 'td', remove);
	});
}

document.getElementById('add').onclick = function () {
	var values = {};
	columns.forEach(function (c) { values[c] = ''; });
	rows.push({ values: values });
	render();
};

document.getElementById('save').onclick = function () {
	var data = { inserted: [], updated: [], deleted: deleted };
	rows.forEach(function (row) {
		if (!row.original)
			data.inserted.push(row.values);
		else if (columns.some(function (c) { return row.values[c] !== row.original[c]; }))
			data.updated.push(row.values);
	});
	fetch('saveData' + suffix, { method: 'POST', body: new URLSearchParams({ tableInfoId: tableInfoId, data: JSON.stringify(data) }) })
		.then(function (answer) { return answer.json(); })
		.then(function (json) {
			document.getElementById('msg').textContent = json.msg;
			load();
		});
};

load();
</script>
</body>
</html>
