<?xml version="1.0" encoding="UTF-8"?>
<tileset name="infinity" tilewidth="48" tileheight="48" tilecount="3" columns="3">
 <image source="infinity.png" width="144" height="48"/>
</tileset>
