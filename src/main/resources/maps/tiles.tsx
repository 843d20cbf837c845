<tileset name="tiles" tilewidth="48" tileheight="48" tilecount="12" columns="12"><image source="tiles.png" width="576" height="48"/></tileset>
