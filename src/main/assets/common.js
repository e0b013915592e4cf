// Helpers shared by the pages. Android is the bridge that WebViewActivity registers.
function el(id) {
	return document.getElementById(id);
}

// Fills a select with the given values, keeping the chosen one where it is still there.
function fillSelect(select, values, chosen) {
	select.innerHTML = "";
	values.forEach(function (value) {
		var option = document.createElement("option");
		option.value = value;
		option.textContent = value;
		select.appendChild(option);
	});
	if (values.indexOf(chosen) >= 0) {
		select.value = chosen;
	}
}

// Appends a table row of the given cells; onclick, if given, is called when it is tapped.
function addRow(body, cells, onclick) {
	var row = document.createElement("tr");
	cells.forEach(function (cell) {
		var td = document.createElement("td");
		td.textContent = cell == null ? "" : String(cell);
		row.appendChild(td);
	});
	if (onclick) {
		row.className = "pick";
		row.onclick = onclick;
	}
	body.appendChild(row);
	return row;
}
