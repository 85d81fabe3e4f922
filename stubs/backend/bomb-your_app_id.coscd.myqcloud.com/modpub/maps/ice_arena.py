# 冰场地图
MAP_NAME = 'Ice Arena'
FRICTION = 0.2
