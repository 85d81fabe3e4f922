# 变色脚本：读取游戏目录中的 mycolor.txt，第一行是主色，第二行是高亮色
import os


def load_colors():
    path = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'mycolor.txt')
    with open(path) as f:
        return [line.strip() for line in f][:2]
