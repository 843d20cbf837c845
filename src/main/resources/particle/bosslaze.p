bosslaze

active:false

lowMin:500
lowMax:500

min:0
max:20

lowMin:0
lowMax:0
highMin:30
highMax:30
relative:false
scalingCount:1
scaling0:1
timelineCount:1
timeline0:0

lowMin:0
lowMax:0
highMin:500
highMax:500
relative:false
scalingCount:1
scaling0:1
timelineCount:1
timeline0:0

active:false

active:false

active:false

shape:square

lowMin:0
lowMax:0
highMin:0.6
highMax:0.6
relative:false
scalingCount:1
scaling0:1
timelineCount:1
timeline0:0

lowMin:0
lowMax:0
highMin:0.6
highMax:0.6
relative:false
scalingCount:1
scaling0:1
timelineCount:1
timeline0:0

lowMin:0
lowMax:0
highMin:0.3
highMax:0.3
relative:false
scalingCount:1
scaling0:1
timelineCount:1
timeline0:0

active:false

active:false

active:false

active:false

active:false

active:false

colorsCount:3
colors0:0.30
colors1:1.00
colors2:0.63
timelineCount:1
timeline0:0

lowMin:0
lowMax:0
highMin:1
highMax:1
relative:false
scalingCount:2
scaling0:1
scaling1:0
timelineCount:2
timeline0:0
timeline1:1

attached:false
continuous:false
aligned:false
additive:false
behind:false

particle
