# 冰场地图（中文版）
MAP_NAME = '冰场'
FRICTION = 0.2
