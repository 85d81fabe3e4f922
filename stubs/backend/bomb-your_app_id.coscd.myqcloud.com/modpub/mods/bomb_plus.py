# 炸弹增强：炸弹威力加倍
POWER_SCALE = 2.0
