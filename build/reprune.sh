#!/bin/bash
# Prunes the generated component, HiltComponents and the Application's injector again against the build as it
# is now, and writes build/prune.patch anew (README, "Start"). Run from the worktree root after a green
# `FAST=1 mvn -o -q compile`, with target/cp.txt (mvn -o -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt).
# The Application's Kotlin copy in target/src-main is pruned by hand (its fields and start calls): edit it there first.
set -e
d=com/jalnoria/android/app
J="$d/DaggerTempTalkApplication_HiltComponents_SingletonC.java $d/TempTalkApplication_HiltComponents.java $d/TempTalkApplication_MembersInjector.java"
for f in $J; do cp --remove-destination "src/main/java/$f" "target/src-main/$f"; done
python3 build/prune_generated.py $(for f in $J; do echo "target/src-main/$f"; done) > target/reprune.log
tail -1 target/reprune.log
for f in $J $d/TempTalkApplication.kt; do
  diff -u --label "a/$f" --label "b/$f" "src/main/java/$f" "target/src-main/$f" || true
done > build/prune.patch
